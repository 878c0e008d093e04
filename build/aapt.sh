#!/usr/bin/env bash
# Build step (generate-sources): puts each unpacked AAR's classes on the class path, makes R for
# the app and every AAR's package plus the resources APK with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds the app.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=${1:-$root/target}; aars=$t/aars; gen=$t/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$gen" "$t/test-classes/com/android/tools"
args=(); pkgs=()
for f in "$aars"/*.aar; do
  d=${f%.aar}
  [ "$d" -nt "$f" ] || { rm -rf "$d"; unzip -qo "$f" -d "$d"; touch "$d"; }
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -qqo "$j" -x "META-INF/*" -d "$t/classes" 2>/dev/null || [ $? -eq 11 ]; }
  done
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$gen" -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  "${assets[@]}" -I "$fw" --auto-add-overlay --extra-packages "$extra" -F "$t/resources.ap_"
# The app has its own Manifest.java (src/main/java/com/calvonex/sens8CN): keep it, not aapt's twin.
rm -f "$gen/com/calvonex/sens8CN/Manifest.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.calvonex.sens8CN
PROPS
