#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks each AAR that Maven copied to target/aars,
# puts its classes into target/classes, and runs Debian's aapt to write R (the app's and each AAR's
# package) and the resource apk that Robolectric reads.
set -euo pipefail
base="$1"
t="${2:-$base/target}"
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r"
res_args=()
pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # exit code 11: the jar has no META-INF to leave out
            [ ! -f "$jar" ] || unzip -q -o "$jar" -x 'META-INF/*' -d "$t/classes" || [ $? -eq 11 ]
        done
        touch "$dir"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J "$t/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" --auto-add-overlay \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$t/klcy.apk"
