#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class path (target/classes, or target/test-classes for test-only ones), links the
# app's and the libraries' resources with aapt into R classes and target/resources.ap_, and writes
# the test_config.properties through which Robolectric finds them.
set -euo pipefail
T=$1
B=$(cd "$T/.." && pwd)
main=$B/src/main
unpacked=$T/aars/unpacked
gen=$T/generated-sources/r
mkdir -p "$unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$gen"
res_args=()
packages=()
for aar in "$T"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  out=$T/test-classes
  [ -f "$T/aars/main/$name.aar" ] && out=$T/classes
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$out"
  [ "$out" = "$T/classes" ] || continue
  # The androidx AARs are there only so that javac can compile a call into overscroll-decor.
  case "$name" in androidx.viewpager.*|androidx.recyclerview.*) continue ;; esac
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$T/resources.ap_" --extra-packages "$extra"
app=$(grep -o 'package="[^"]*"' "$main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$main/assets
android_custom_package=$app
PROPS
