package de.fendedor.iese.modeldefectdetection.tests;

import de.fendedor.iese.modeldefectdetection.ModelDefectDetection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Manifest;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Starts the core as the platform does, on a plain classpath: the core plug-in object, and an
 * extension registry holding the plugin.xml of every part and stand-in, so the core creates and
 * configures the analysis and diagnosis plug-ins from it and the editor finds the diagram.
 */
public final class Core {

	/**
	 * The same token creates the registry and goes with each contribution, which the registry
	 * checks against it.
	 */
	private static final Object TOKEN = new Object();

	/**
	 * Read and set only inside the synchronized start, so all test classes share one core and one
	 * registry.
	 */
	private static boolean started;

	private Core() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// The framework starts the core's activator with the context of its bundle.
		Bundle bundle = framework(Bundle.class, ModelDefectDetection.PLUGIN_ID);
		// The activator gets a context whose every method answers with the bundle or a default.
		new ModelDefectDetection().start(framework(BundleContext.class, bundle));
		IExtensionRegistry registry = RegistryFactory.createRegistry(null, TOKEN, null);
		// Relative to the tests directory: each sibling directory and each stub is a candidate
		// part. A missing directory makes listFiles return null and Arrays.asList throw.
		List<File> parts = new ArrayList<File>(Arrays.asList(new File("..").listFiles()));
		parts.addAll(Arrays.asList(new File("../stubs").listFiles()));
		for (File part : parts) {
			File pluginXml = new File(part, "plugin.xml");
			// Directories without a plugin.xml contribute nothing.
			if (!pluginXml.isFile()) {
				continue;
			}
			Manifest manifest = new Manifest(Files.newInputStream(new File(part, "META-INF/MANIFEST.MF").toPath()));
			// Directives follow a semicolon, e.g. "a.b;singleton:=true" gives "a.b".
			String name = manifest.getMainAttributes().getValue("Bundle-SymbolicName").split(";")[0];
			registry.addContribution(new FileInputStream(pluginXml), ContributorFactorySimple.createContributor(name),
					false, name, null, TOKEN);
		}
		// Installed once, after every contribution is in, under the started guard.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
		started = true;
	}

	/**
	 * @return an object of the framework's type that answers only with the given value
	 */
	private static <T> T framework(java.lang.Class<T> type, Object answer) {
		// A method whose return type accepts the answer gets it; boolean, long and int get false
		// or 0; every other type gets null, so only methods returning a reference or one of those
		// three primitives may be called.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new java.lang.Class<?>[] { type },
				(proxy, method, arguments) -> method.getReturnType().isInstance(answer) ? answer
						: method.getReturnType() == boolean.class ? (Object) Boolean.FALSE
								: method.getReturnType() == long.class ? (Object) Long.valueOf(0)
										: method.getReturnType() == int.class ? (Object) Integer.valueOf(0) : null));
	}

	public static Model model() {
		return UMLFactory.eINSTANCE.createModel();
	}

	/**
	 * @return what the core logged while the action ran
	 */
	public static String logOf(Runnable action) {
		// Captures System.out only; autoflush makes each println reach the buffer, and the finally
		// restores the stream even if the action throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
