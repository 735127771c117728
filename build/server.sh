#!/bin/bash
# Starts or stops the school back end's stand-in (stubs/server/server.js) on 127.0.0.1:443 and :80.
#   bash build/server.sh start   makes target/server/ (hosts file, self-signed certificate in
#                                server.p12, trust store truststore.p12) if missing, starts the
#                                server in the background and waits until it answers
#   bash build/server.sh stop    stops it
# SERVER_DIR and SERVER_IP (a loopback address) may name another folder and address, so that
# several copies can run side by side.
# JVM flags for the app and its tests:
#   -Djdk.net.hosts.file=<abs>/target/server/hosts
#   -Djavax.net.ssl.trustStore=<abs>/target/server/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -euo pipefail
cd "$(dirname "$0")/.."
DIR=${SERVER_DIR:-$(pwd)/target/server}
IP=${SERVER_IP:-127.0.0.1}
PASS=changeit
PID=$DIR/server.pid
HOSTS="api.portal.example portal.example www.portal.example apinet.portal.example nodeapi.portal.example
  api.example node-api.example nodeapi.example api.vendor.example nodeapi.vendor.example api.lms.example
  nodeapi.lms.example nodeapi.milanor.com launchpad.milanor.com api.school-portal.example sso.example
  cdn.example avatars.example dp3vjvsy1r9i0.cloudfront.net d3qm7sp1csrxvx.cloudfront.net www.youtube.com
  www.dropbox.com api.dropboxapi.com content.dropboxapi.com login.live.com"
HOSTS="$HOSTS accounts.google.com oauth2.googleapis.com www.googleapis.com drive.google.com www.google.com"

running() { [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null; }

start() {
  if [ "$(id -u)" -ne 0 ]; then
    echo "server.sh: binding ports 443 and 80 needs root; run it as root (as CI does)" >&2
    exit 1
  fi
  command -v node >/dev/null || { echo "server.sh: node (Node.js 20) is not installed" >&2; exit 1; }
  running && return 0
  mkdir -p "$DIR"
  if [ ! -f "$DIR/truststore.p12" ]; then
    rm -f "$DIR/server.p12" "$DIR/server.crt"
    { echo "127.0.0.1 localhost $(hostname)"; for h in $HOSTS; do echo "$IP $h"; done; } > "$DIR/hosts"
    SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=api.portal.example" \
      -ext "SAN=${SAN%,}" -storetype PKCS12 -keystore "$DIR/server.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
    keytool -exportcert -rfc -alias server -keystore "$DIR/server.p12" -storepass "$PASS" -file "$DIR/server.crt" >/dev/null 2>&1
    keytool -importcert -noprompt -alias server -file "$DIR/server.crt" -storetype PKCS12 \
      -keystore "$DIR/truststore.p12" -storepass "$PASS" >/dev/null 2>&1
    # the Dropbox SDK trusts only the roots in its resource com/dropbox/core/trusted-certs.raw
    # (entries of a 2-byte length and a DER certificate, then a zero length): the pom puts this one first
    mkdir -p "$DIR/classpath/com/dropbox/core"
    keytool -exportcert -alias server -keystore "$DIR/server.p12" -storepass "$PASS" -file "$DIR/server.der" >/dev/null 2>&1
    node -e 'const fs = require("fs"), der = fs.readFileSync(process.argv[1]), n = Buffer.alloc(2);
      n.writeUInt16BE(der.length); fs.writeFileSync(process.argv[2], Buffer.concat([n, der, Buffer.alloc(2)]))' \
      "$DIR/server.der" "$DIR/classpath/com/dropbox/core/trusted-certs.raw"
  fi
  SERVER_HOST="$IP" SERVER_PFX="$DIR/server.p12" SERVER_PASSPHRASE="$PASS" \
    nohup node stubs/server/server.js > "$DIR/server.log" 2>&1 &
  echo $! > "$PID"
  for _ in $(seq 50); do
    if (exec 3<>/dev/tcp/$IP/443 && exec 4<>/dev/tcp/$IP/80) 2>/dev/null; then
      return 0
    fi
    running || break
    sleep 0.2
  done
  echo "server.sh: the stand-in did not start; see $DIR/server.log" >&2
  stop
  exit 1
}

stop() {
  if running; then
    kill "$(cat "$PID")"
    for _ in $(seq 50); do running || break; sleep 0.1; done
  fi
  rm -f "$PID"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: bash build/server.sh start|stop" >&2; exit 2 ;;
esac
