#!/bin/bash
# Starts the app: the back end's stand-in, then the app in its host, Robolectric, from the manifest's
# launcher activity through the activities it starts (src/test/java/com/milanor/launchpad/AppStart.java).
# Prints the screen it reaches and writes a picture of it to target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash build/server.sh start
trap 'bash build/server.sh stop' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false > target/start.log 2>&1 \
  || { tail -50 target/start.log; exit 1; }
cat target/screen.txt
echo "Picture of the screen: target/screen.png"
