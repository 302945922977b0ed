#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar, puts their classes on the class path (target/classes), and runs Debian's aapt once
# over the app's and the AARs' resources to make R.java and the resource APK that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

mkdir -p "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/unpacked"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/unpacked/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    # androidx.test's AARs are Robolectric's, needed by the tests only (surefire adds the folder).
    out="$target/classes"
    case $name in androidx.test.*) out="$target/test-aar-classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.melvibex
PROPS
