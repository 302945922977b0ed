#!/usr/bin/env bash
# Makes the TLS files of the app server stand-in (stubs/appserver/AppServer.java) in the directory
# given as argument 1, unless they are there already:
#   keystore.jks    the server's RSA key and self-signed certificate for its five host names
#   truststore.jks  that certificate as trusted, for the client (test) JVM
# Both use the password melvibex, and keytool's default store type (PKCS12), which Java loads
# whatever the file name says.
set -euo pipefail

dir="${1:?usage: $0 OUTPUT_DIR}"
pass=melvibex
alias=appserver
mkdir -p "$dir"

if [ ! -f "$dir/keystore.jks" ]; then
    rm -f "$dir/truststore.jks"
    keytool -genkeypair -alias "$alias" -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=appserver.example, O=Melvibex stand-in" \
        -ext "SAN=dns:appserver.example,dns:app-service.example,dns:melvibex.com,dns:quizapp.example,dns:app.example" \
        -keystore "$dir/keystore.jks" -storepass "$pass" -keypass "$pass"
fi

if [ ! -f "$dir/truststore.jks" ]; then
    keytool -exportcert -alias "$alias" -keystore "$dir/keystore.jks" -storepass "$pass" |
        keytool -importcert -noprompt -alias "$alias" \
            -keystore "$dir/truststore.jks" -storepass "$pass"
fi
