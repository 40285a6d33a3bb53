#!/bin/bash
# Starts the stub server in its own JVM, then runs the app's launcher (MainActivity) under Robolectric.
# Screens go to target/screens/; each screen's texts are printed. Usage: bash start.sh [texts to tap, comma-separated]
# (LOCATION=lat,lng sets the device's GPS position, SECONDS_TO_RUN the run's length)
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
NET="-Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=target/stub.jks -Djavax.net.ssl.trustStorePassword=changeit"
if [ "${STUB_SERVER:-on}" = on ]; then
  java $NET -cp "target/test-classes:target/classes:$(cat target/cp.txt)" stub.server.StubServer > target/stub-server.log 2>&1 &
  SERVER=$!
  trap 'kill $SERVER 2>/dev/null' EXIT
  sleep 2
fi
rm -rf target/screens
mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dtaps="${1:-}" -Dseconds="${SECONDS_TO_RUN:-12}" \
  -Dlocation="${LOCATION:-}" \
  | grep -E '^\[(screen|tap)\]|Tests run|ERROR|Exception' || true
