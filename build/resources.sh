#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources): puts the AARs' classes on the class path and links the
# app's resources with theirs through aapt2, ids pinned to the checked-in R classes.
#   $1 = aapt2, $2 = framework-res.apk
set -euo pipefail
aapt2=$1 framework=$2
t=target
mkdir -p $t/aar-unpacked $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/flat

# Each AAR into a folder of its own; its jars' classes into target/classes.
packages=() flats=()
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$t/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d $t/classes -x 'META-INF/*' || [ $? -eq 11 ]   # 11: nothing but META-INF
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      "$aapt2" compile --dir "$dir/res" -o "$dir/res.flat.zip"
    fi
    touch "$dir/.done"
  fi
  [ -f "$dir/res.flat.zip" ] && flats+=(-R "$dir/res.flat.zip")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$pkg" in ''|androidx.appcompat|androidx.cardview) ;; *) packages+=("$pkg") ;; esac
done

# The app's resources, last, so they win.
rm -f $t/flat/app.flat.zip
"$aapt2" compile --dir src/main/res -o $t/flat/app.flat.zip

# Every name of the two checked-in R classes keeps its value (styleables are not ids).
for r in src/main/java/com/mirevex/premium/R.java src/main/java/androidx/cardview/R.java; do
  awk '/static final class/ { type = $5 }
       type != "styleable" && /public static int/ {
         gsub(";", ""); name = $4; if (type == "style") gsub("_", ".", name)
         printf "com.mirevex.premium:%s/%s = 0x%08x\n", type, name, $6 }' "$r"
done > $t/stable-ids.txt

rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
"$aapt2" link -o $t/app.ap_ -I "$framework" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${flats[@]}" -R $t/flat/app.flat.zip \
  --java $t/generated-sources/r --custom-package androidx.appcompat \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --stable-ids $t/stable-ids.txt

# Robolectric finds the app through this file on the test class path.
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/app.ap_
android_custom_package=com.mirevex.premium
EOF
