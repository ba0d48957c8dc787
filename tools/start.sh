#!/usr/bin/env bash
# Starts the app under Robolectric with its stand-in servers; reads bridge messages and commands on standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/setup.sh </dev/null
out=${BUILD_DIR:-target}
mvn -B -q -DbuildDir="$PWD/$out" test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile="$PWD/$out/classpath.txt" </dev/null >&2
# JAVA_OPTS: the run's own system properties, e.g. -Dsalesforce.chat.agents=Dana,Lee for the chat stand-in
exec java ${JAVA_OPTS:-} -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -cp "$out/test-classes:$out/classes:$(cat "$out/classpath.txt")" com.obleto.clh.host.AppHost
