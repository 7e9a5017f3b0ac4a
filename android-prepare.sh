#!/bin/sh
# Run by the build in generate-sources, from the project's root: unpacks the AARs that
# maven-dependency-plugin copied (classes of main ones into target/classes, of test ones into
# target/test-classes), makes R with Debian's aapt from src/main/res and the AARs' res (sorted, so
# ids are the same on every machine), and writes the three keys Robolectric reads.
set -e
T=target
res=""
pkgs=""
for scope in main test; do
  dest=$T/classes
  [ $scope = test ] && dest=$T/test-classes
  mkdir -p $dest
  for aar in $(ls $T/aar/$scope/*.aar 2>/dev/null | sort); do
    d=$T/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$d"
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $dest -x 'META-INF/*'
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
    fi
  done
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ 2>&1
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syrotro.launcher
CONFIG
