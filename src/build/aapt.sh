#!/usr/bin/env bash
# Called by the pom in generate-sources: puts each AAR's classes on the class path and makes R
# for the app, the maker's library and every AAR, plus the resource package Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/../.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

packages=com.dalnotec.app.customviewlibs
res_dirs=()
while IFS= read -r aar; do
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
    rel=${dir#"$target/aar/"}
    rest=${rel%/*}; version=${rest##*/}; rest=${rest%/*}; artifact=${rest##*/}; group=${rest%/*}; group=${group//\//.}
    if grep -q "$group:$artifact:aar:$version:" "$target/aar-main.txt"; then
        out="$target/classes"
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$package"
        if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
    else
        out="$target/test-classes"
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'; fi
done < <(find "$target/aar" -name "*.aar" | sort)

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I "$framework" \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
