#!/usr/bin/env bash
# Android build steps that Maven lacks, run in generate-sources:
#  - unpacks the support library AARs that maven-dependency-plugin copied to target/aar: their
#    classes go to target/classes (androidx.test's to target/test-classes), their res/ to aapt;
#  - runs Debian's aapt: R.java for the app and for every AAR package with resources, and the
#    resource package that Robolectric reads through com/android/tools/test_config.properties;
#  - makes the portal stand-in's key pair (also the client's trust store) and the hosts file that
#    points the portal's host names at this machine.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
aar=$target/aar

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/assets"
res=(-S "$base/src/main/res")
packages=()
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    [ -d "$dir" ] || unzip -q -o "$file" -d "$dir"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # Robolectric's own AARs (group androidx.test) serve the tests only
    case $(basename "$dir") in
        androidx.test*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -q -o -u "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    [ -s "$dir/R.txt" ] && packages+=("$package")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
    ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=it.melririx.android.noipapp
PROPS

if [ ! -f "$target/portal.p12" ]; then
    keytool -genkeypair -alias portal -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=noipa.mef.gov.it -ext SAN=dns:noipa.mef.gov.it,dns:noipacoll.mef.gov.it \
        -storetype PKCS12 -keystore "$target/portal.p12" -storepass noipapp -keypass noipapp
fi
echo "127.0.0.1 noipa.mef.gov.it noipacoll.mef.gov.it" > "$target/hosts"
