#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: puts each unpacked AAR's classes on the class path,
# links the app's resources with the AARs' against the framework with Debian's aapt, writes R
# for the app and each library package, and the resource APK that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
classes=$target/classes
rdir=$target/generated-sources/r
mkdir -p "$classes" "$rdir" "$target/aars" "$target/test-classes/com/android/tools"

res_args=() packages=()
for file in "$target"/aar-files/*.aar; do
  aar=$target/aars/$(basename "$file" .aar)
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" -d "$aar"
    # translations are not needed, and some of them are more than this aapt reads
    find "$aar" -maxdepth 2 -type d -regextype egrep -regex '.*/res/values-([a-z]{2,3}|b\+[a-zA-Z+]+)(-r[A-Z]{2})?(-.*)?' -exec rm -rf {} +
    # this aapt wants a forward reference to an id declared with @+id
    find "$aar" -path '*/res/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
done
for aar in "$target"/aars/*/; do
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qqo "$jar" -d "$classes" || [ $? -le 1 ]; }
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") -I "$framework" \
  --extra-packages "$extra" -J "$rdir" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_custom_package=com.hello.hello
PROPS
