#!/usr/bin/env bash
# Builds every part and runs all tests; tests that need a display run under Xvfb when there is none.
set -euo pipefail
cd "$(dirname "$0")"
if [ -z "${DISPLAY:-}" ] && command -v xvfb-run >/dev/null; then
  exec xvfb-run -a mvn -B install "$@"
fi
exec mvn -B install "$@"
