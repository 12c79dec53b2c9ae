#!/usr/bin/env bash
# Run by Maven at generate-sources, after target/aar holds the AAR dependencies.
# Unpacks each AAR's classes into target/classes and links the app's resources with the AARs'
# into target/resources.ap_, writing R for the app and each library package with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
work=$out/aar-unpacked
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work" "$out/classes" "$out/generated-sources/r"
res_args=()
asset_args=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir=$work/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -n "$(ls -A "$dir/assets" 2>/dev/null)" ]; then
        asset_args+=(-A "$dir/assets")
    fi
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    # com.facebook.ads.R is the app's own source file, so no other is generated.
    if [ -s "$dir/R.txt" ] && [ "$package" != com.facebook.ads ]; then
        packages+=("$package")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
    -J "$out/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$out/resources.ap_"
