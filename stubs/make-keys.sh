#!/bin/bash
# Makes (once per build folder) the stand-in backend's key for every host in stubs/hosts, and a trust store
# holding its certificate for the test JVM.
set -e
out=$1 pw=$2 dir=$(dirname "$0")
[ -f "$out/stub-trust.jks" ] && exit 0
san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$dir/hosts")
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" \
  -keystore "$out/stub-key.jks" -storepass "$pw" -keypass "$pw"
keytool -exportcert -rfc -alias stub -keystore "$out/stub-key.jks" -storepass "$pw" -file "$out/stub.pem"
keytool -importcert -noprompt -alias stub -file "$out/stub.pem" -keystore "$out/stub-trust.jks" -storepass "$pw"
