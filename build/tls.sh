#!/bin/bash
# Maven's generate-test-resources step (see pom.xml): the stand-in server's key store
# (target/stub-tls/server.p12) and the trust store the tests' JVM uses (target/stub-tls/trust.p12).
set -euo pipefail
D="$(dirname "$0")/../target/stub-tls"
[ -e "$D/trust.p12" ] && exit 0
mkdir -p "$D"
keytool -genkeypair -keystore "$D/server.p12" -storetype PKCS12 -storepass changeit -alias server -keyalg RSA \
  -keysize 2048 -validity 3650 -dname CN=config.example \
  -ext SAN=DNS:config.example,DNS:backend.example,DNS:img.example,DNS:api.example,DNS:test,DNS:localhost
keytool -exportcert -keystore "$D/server.p12" -storepass changeit -alias server -file "$D/server.cer"
keytool -importcert -noprompt -keystore "$D/trust.p12" -storetype PKCS12 -storepass changeit -alias server -file "$D/server.cer"
