#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, resources for aapt), makes R with
# Debian's aapt and writes the resource config that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/assets" "$t/aar"

unpack() { # $1 aar, $2 where its classes go
  local dir=$t/aar/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
  fi
  echo "$dir"
}

res_args=() packages=()
for aar in "$t"/aars/main/*.aar; do
  dir=$(unpack "$aar" "$t/classes")
  if [ -d "$dir/res/values" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes" > /dev/null
done
packages+=(pl.zenteno.android.aboutUs pl.zenteno.android.main pl.zenteno.android.rodo unnamed)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/speedometer.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/speedometer.ap_
android_custom_package=pl.pelnebex.speedometer
PROPS
