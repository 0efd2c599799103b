#!/bin/bash
# Puts each AAR's classes on the class path and makes R.java and the resource apk that Robolectric
# loads, with Debian's aapt. Args: AAR folder, classes folder, R source folder, target folder.
set -e
aars=$1 classes=$2 gen=$3 target=$4
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes/com/android/tools" "$gen" "$target/aar"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.bi.quran.id
PROPS
