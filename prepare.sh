#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied
# (classes of the main ones into target/classes, of the test ones into target/test-classes),
# then has aapt make R and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/target"
mkdir -p aar/unpacked generated-sources/r
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=aar/unpacked/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    case "$aar" in aar/test/*) classes=test-classes ;; *) classes=classes ;; esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res \
    -S aar/unpacked/appcompat-v7-25.3.1/res -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat -J generated-sources/r -F resources.ap_
