#!/bin/bash
# Run by exec-maven-plugin at generate-sources, from the project's root.
# $1 = the build directory, $2 = framework-res.apk given to aapt as -I.
# Unpacks the AARs' classes onto the class path, makes R for the app and every library package
# with aapt, with the resource apk and test_config.properties that Robolectric reads.
set -euo pipefail
T=$1; FW=$2
GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$GEN"

for a in "$T"/aars/*.aar "$T"/test-aars/*.aar; do
  [ -f "$a" ] || continue
  rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"
done

unpack_classes() { # <dir of exploded AARs> <dest>
  local d j
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      # exit 11: nothing left once META-INF is left out (a resource-only AAR)
      unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
    done
  done
  return 0
}
unpack_classes "$T/aars" "$T/classes"
[ -d "$T/test-aars" ] && unpack_classes "$T/test-aars" "$T/test-classes"

# The app's res/ first, each AAR's res/ as an overlay.
S=(); P=()
for d in "$T"/aars/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  if [ -d "${d}res" ]; then S+=(-S "${d}res"); fi
  if [ -s "${d}R.txt" ]; then P+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I "$FW" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.milanor.ausd.android
PROPS
