#!/bin/sh
# Run by Maven in generate-sources, after the AARs are copied to target/aar/<scope>/: unzips each
# AAR's classes.jar onto the class path (test AARs onto the test one), runs aapt for R.java (app and AAR packages) and
# target/resources.ap_, and points Robolectric at that apk (test_config.properties).
set -eu
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
  echo "aapt.sh: run 'apt-get install -y aapt android-framework-res' first" >&2
  exit 1
fi
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
res="-S src/main/res"
pkgs=""
for aar in target/aar/compile/*.aar target/aar/test/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  case "$aar" in
    */test/*) unzip -qo "$dir/classes.jar" -d target/test-classes; continue ;;  # androidx.test:monitor
  esac
  unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --no-crunch --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M src/main/AndroidManifest.xml $res -A src/main/assets -I $FRAMEWORK \
  -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
EOT
