#!/bin/bash
# Unpacks the served AARs onto the class path and runs aapt: R for the app and each library package,
# and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")"
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd)
mkdir -p $T/classes/com/android/tools $T/generated-sources/r
res=() packages=com.payu.custombrowser
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$d/classes.jar")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
printf 'android_resource_apk=%s\n' "$T/resources.ap_" > $T/classes/com/android/tools/test_config.properties
