#!/usr/bin/env bash
# Does what the Android Gradle plugin would: puts the AARs' classes into the build, links the app's and the
# AARs' resources and assets with aapt into one resource APK, generates R for every package that uses it,
# and tells Robolectric where that APK and the manifest are.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$root/target}
cap=$root/node_modules/@capacitor
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/assets"

res=(-S "$root/src/main/res")
pkgs=(com.obleto.clh com.taldavo.sdk com.getcapacitor.android)
for file in "$out"/aar/*.aar; do
  aar=${file%.aar}; mkdir -p "$aar"; unzip -qo "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" '*.class' -d "$out/classes"; done
  # Debian's aapt links against API 29: resources for API 30 and on name attributes that it lacks
  rm -rf "$aar"/res/*-v3[0-9]*
  # it knows <item type="id"> but not the short <id> tag, nor a format on a framework attr
  [ -d "$aar/res/values" ] && sed -i 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' "$aar"/res/values/*.xml
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
res+=(-S "$cap/android/capacitor/src/main/res" -S "$cap/splash-screen/android/src/main/res")

cp -r "$root/src/main/assets/." "$cap/android/capacitor/src/main/assets/." "$out/assets/"
pkglist=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -A "$out/assets" -J "$out/generated-sources/r" --extra-packages "$pkglist" \
  -F "$out/resources.ap_"

mkdir -p "$out/classes/com/android/tools"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.obleto.clh.view
PROPS
