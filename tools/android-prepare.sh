#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support library AARs onto the class path, makes R
# with Debian's aapt, makes the web service stand-in's key and tells Robolectric where the app is.
set -euo pipefail
storepass="$1"
t=target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/assets"
res=() packages=()
for aar in "$t"/aars/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/foneterp.ap_"
# The project holds its own com.galbevia.foneterp.Manifest.
rm -f "$t/generated-sources/r/com/galbevia/foneterp/Manifest.java"

# The web service stand-in's key, for every host name the activities call (see stubs/hosts).
if [ ! -f "$t/ws.p12" ]; then
    san=$(grep -o 'ws\.[a-z.-]*' stubs/hosts | sed 's/^/dns:/' | paste -sd, -)
    keytool -genkeypair -alias ws -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore "$t/ws.p12" -storepass "$storepass" -dname "CN=ws.vendor.example" -ext "SAN=$san" >/dev/null 2>&1
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/$t/assets
android_resource_apk=$PWD/$t/foneterp.ap_
android_custom_package=com.galbevia.foneterp
PROPS
