#!/usr/bin/env python3
"""Assembles an Eclipse install in target/eclipse from the jars Maven copied to target/bundles:
plugins/<Bundle-SymbolicName>_<Bundle-Version>.jar for every bundle, one org.apache.batik.css bundle
made of the plain batik jars, and configuration/config.ini listing them all."""
import os, re, shutil, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(HERE, 'target')
PLUGINS = os.path.join(TARGET, 'eclipse', 'plugins')
PERSPECTIVE = 'de.fendedor.iese.modeldefectdetection.perspective.basic'
START = {'org.apache.felix.scr': '@2:start', 'org.eclipse.equinox.common': '@2:start',
         'org.eclipse.equinox.event': '@2:start', 'org.eclipse.core.runtime': '@start'}
NOT_INSTALLED = {'org.eclipse.osgi', 'org.eclipse.equinox.launcher'}
# Maven Central's jxpath imports what the platform's own build of it takes as optional.
OPTIONAL_IMPORTS = {'org.apache.commons.jxpath': {'javax.servlet', 'javax.servlet.http', 'javax.servlet.jsp',
                                                  'org.apache.commons.beanutils', 'org.jdom', 'org.jdom.input'}}


def headers(text):
    text = re.sub(r'\r?\n ', '', text)
    return dict((k.strip(), v.strip()) for k, v in (l.split(':', 1) for l in text.splitlines() if ':' in l))


def manifest_text(pairs):
    def wrap(line):
        b = line.encode('utf-8')
        parts = [b[:72]] + [b' ' + b[i:i + 71] for i in range(72, len(b), 71)]
        return b'\r\n'.join(parts)
    return b'\r\n'.join(wrap(f'{k}: {v}') for k, v in pairs) + b'\r\n\r\n'


def rewrite(src, dst, mf):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        zout.writestr('META-INF/MANIFEST.MF', mf)
        for item in zin.infolist():
            if item.filename != 'META-INF/MANIFEST.MF':
                zout.writestr(item, zin.read(item.filename))


def batik_bundle(dst):
    """org.apache.batik.css, as the CSS engine of the workbench requires it, from the plain jars."""
    with zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        names, packages = set(), set()
        for jar in sorted(os.listdir(os.path.join(TARGET, 'batik'))):
            with zipfile.ZipFile(os.path.join(TARGET, 'batik', jar)) as zin:
                for item in zin.infolist():
                    if item.filename.startswith('META-INF/') or item.filename in names or item.is_dir():
                        continue
                    names.add(item.filename)
                    zout.writestr(item.filename, zin.read(item.filename))
                    if item.filename.endswith('.class'):
                        packages.add(os.path.dirname(item.filename).replace('/', '.'))
        versions = {'org.apache.batik': '1.17.0', 'org.w3c.css.sac': '1.3.0', 'org.apache.xmlgraphics': '2.9.0'}
        exports = ','.join(p + ';version="' + next((v for k, v in versions.items() if p.startswith(k)), '0.0.0') + '"'
                           for p in sorted(packages))
        zout.writestr('META-INF/MANIFEST.MF', manifest_text([
            ('Manifest-Version', '1.0'), ('Bundle-ManifestVersion', '2'), ('Bundle-SymbolicName', 'org.apache.batik.css'),
            ('Bundle-Version', '1.17.0'), ('Export-Package', exports), ('DynamicImport-Package', '*')]))


def main():
    shutil.rmtree(os.path.join(TARGET, 'eclipse'), ignore_errors=True)
    os.makedirs(PLUGINS)
    os.makedirs(os.path.join(TARGET, 'eclipse', 'configuration'))
    batik_bundle(os.path.join(PLUGINS, 'org.apache.batik.css_1.17.0.jar'))
    entries = ['reference\\:file\\:org.apache.batik.css_1.17.0.jar']
    for jar in sorted(os.listdir(os.path.join(TARGET, 'bundles'))):
        src = os.path.join(TARGET, 'bundles', jar)
        with zipfile.ZipFile(src) as z:
            raw = z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace') if 'META-INF/MANIFEST.MF' in z.namelist() else ''
        m = headers(raw)
        if 'Bundle-SymbolicName' not in m:
            continue
        bsn = m['Bundle-SymbolicName'].split(';')[0].strip()
        name = f"{bsn}_{m.get('Bundle-Version', '0.0.0')}.jar"
        dst = os.path.join(PLUGINS, name)
        if bsn in OPTIONAL_IMPORTS:
            pairs = [tuple(p.strip() for p in l.split(':', 1)) for l in re.sub(r'\r?\n ', '', raw).splitlines() if ':' in l]
            for i, (k, v) in enumerate(pairs):
                if k == 'Import-Package':
                    imports = re.findall(r'(?:[^,"]|"[^"]*")+', v)
                    pairs[i] = (k, ','.join(p.strip() + (';resolution:=optional' if p.strip().split(';')[0]
                                                         in OPTIONAL_IMPORTS[bsn] else '') for p in imports))
            rewrite(src, dst, manifest_text(pairs))
        else:
            shutil.copy2(src, dst)
        if bsn not in NOT_INSTALLED:
            entries.append(f'reference\\:file\\:{name}' + START.get(bsn, ''))
    with open(os.path.join(TARGET, 'eclipse', 'configuration', 'config.ini'), 'w') as f:
        f.write('osgi.bundles=' + ',\\\n  '.join(entries) + '\n')
        f.write('osgi.bundles.defaultStartLevel=4\n')
        f.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
    with open(os.path.join(TARGET, 'eclipse', 'plugin_customization.ini'), 'w') as f:
        f.write(f'org.eclipse.ui/defaultPerspectiveId={PERSPECTIVE}\n')
        f.write('org.eclipse.ui/SHOW_INTRO=false\n')
    print(f'{len(entries)} bundles in {TARGET}/eclipse')


main()
