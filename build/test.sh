#!/bin/bash
# Installs what the build needs and is missing (Debian's aapt, android-framework-res, unzip, nodejs),
# then builds the app and runs all its tests under Robolectric, with the school back end's stand-in
# (build/server.sh) running.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v node >/dev/null \
    || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq aapt android-framework-res unzip $(command -v node >/dev/null || echo nodejs)
fi
bash build/server.sh start
trap 'bash build/server.sh stop' EXIT
mvn -B test
