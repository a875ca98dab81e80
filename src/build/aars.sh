#!/usr/bin/env bash
# Puts the classes of the AARs that Maven resolved on the class path and compiles their res/ and
# assets with the app's res/ and the stand-ins' res/ in one aapt call, which writes R for every
# package and the resources package that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/../.."
target=target
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aars"
res_args=(-S src/main/res -S stubs/res)
packages=(com.kizitonwose.calendarview)
unpack() { # aar, classes folder
    local dir="$target/aars/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    AAR_DIR=$dir
}
mapfile -t main_aars < <(tr : '\n' < "$target/aars-main.txt")
for aar in "${main_aars[@]}"; do
    unpack "$aar" "$target/classes"
    [ -n "$(ls -A "$AAR_DIR/res" 2>/dev/null)" ] && res_args+=(-S "$AAR_DIR/res")
    [ -d "$AAR_DIR/assets" ] && res_args+=(-A "$AAR_DIR/assets")
    packages+=("$(grep -o 'package="[^"]*"' "$AAR_DIR/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
mapfile -t test_aars < <(tr : '\n' < "$target/aars-test.txt")
for aar in "${test_aars[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    "${res_args[@]}" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
