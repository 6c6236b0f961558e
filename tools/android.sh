#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, joins their
# classes to the app's own (as an APK does), and has Debian's aapt link src/main/res with the
# AARs' res: R for every package the code names, and target/app.ap_ that Robolectric reads.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
root=$PWD
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res_args=(-S src/main/res)
packages=com.calnolor.cj_yun:com.zt.player
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        # test-only libraries go to the test classes
        dest=$t/classes; [ "$(dirname "$aar")" = $t/aar-test ] && dest=$t/test-classes
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
        done
    fi
    [ "$(dirname "$aar")" = $t/aar-test ] && continue
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages=$packages:$pkg
done
assets=src/main/assets
# R goes to a scratch folder first: only R files whose content changed are replaced, so the
# compilers see a change only when the resources' ids did change
rm -rf $t/r-new && mkdir -p $t/r-new
aapt package -f -m --auto-add-overlay -J $t/r-new -M src/main/AndroidManifest.xml \
    "${res_args[@]}" $( [ -d $assets ] && echo "-A $assets" ) --extra-packages "$packages" \
    -I "$framework_res" -F $t/app.ap_
(cd $t/r-new && find . -name R.java) | while read -r f; do
    cmp -s "$t/r-new/$f" "$t/generated-sources/r/$f" || { mkdir -p "$(dirname "$t/generated-sources/r/$f")"; cp "$t/r-new/$f" "$t/generated-sources/r/$f"; }
done
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/$assets
android_resource_apk=$root/$t/app.ap_
android_custom_package=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
PROPS
