#!/usr/bin/env bash
# Starts the Eclipse workbench with the project's plug-ins: ./run.sh [workspace-folder]
# Builds the parts, assembles an Eclipse install in install/target/eclipse from Maven Central's
# bundles and the project's, and starts it (under Xvfb when there is no display).
set -euo pipefail
cd "$(dirname "$0")"
WORKSPACE=$(realpath -m "${1:-workspace}")
mvn -B -q install -DskipTests
mvn -B -q -f install/pom.xml package
python3 install/assemble.py
ECLIPSE=install/target/eclipse
mkdir -p "$WORKSPACE"
rm -rf "$ECLIPSE/run" && mkdir -p "$ECLIPSE/run" && cp "$ECLIPSE/configuration/config.ini" "$ECLIPSE/run/"
START=(java -Xmx1g -jar "$(ls $ECLIPSE/plugins/org.eclipse.equinox.launcher_*.jar)"
  -configuration "$ECLIPSE/run" -data "$WORKSPACE"
  -pluginCustomization "$ECLIPSE/plugin_customization.ini" -consoleLog -clean)
if [ -z "${DISPLAY:-}" ]; then
  exec xvfb-run -a -s "-screen 0 1400x900x24" "${START[@]}"
fi
exec "${START[@]}"
