#!/bin/bash
# Makes the stand-in server's key (for 127.0.0.1 and localhost) and a trust store holding its
# certificate, which the JVMs that run the app are given (pom.xml, surefire's argLine).
# Usage: make-keys.sh <target dir>
set -e
target=$1
if [ ! -f "$target/stand-in-trust.p12" ]; then
  mkdir -p "$target"
  rm -f "$target/stand-in.p12" "$target/stand-in.crt"
  keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=ip:127.0.0.1,dns:localhost -keystore "$target/stand-in.p12" -storetype PKCS12 -storepass stand-in
  keytool -exportcert -alias stand-in -keystore "$target/stand-in.p12" -storepass stand-in -file "$target/stand-in.crt"
  keytool -importcert -noprompt -alias stand-in -file "$target/stand-in.crt" -keystore "$target/stand-in-trust.p12" \
    -storetype PKCS12 -storepass stand-in
fi
