#!/usr/bin/env bash
# Called by Maven (generate-sources) with the build folder. The AARs are already copied under
# $out/aars/{main,test}. Unpacks their classes onto the class path, then compiles and links the
# libraries' and the app's resources with aapt2 into R classes and the resource package that
# Robolectric loads.
set -euo pipefail
out=$1
app=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # aar folder, class folder
    find "$out/aars/$1" -name '*.aar' | sort | while read -r aar; do
        dir=$out/aar/$(dirname "$(realpath --relative-to="$out/aars/$1" "$aar")" | tr / -)
        if [ ! -d "$dir" ]; then
            unzip -q -o "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
        done
        echo "$dir"
    done
}

mkdir -p "$out/aar" "$out/classes" "$out/test-classes" "$out/res-flat" "$out/generated-sources/r"
unpack test "$out/test-classes" >/dev/null
libraries=$(unpack main "$out/classes")

links=()
packages=
for dir in $libraries; do
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        name=$(basename "$dir")
        [ -f "$out/res-flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$out/res-flat/$name.zip"
        links+=(-R "$out/res-flat/$name.zip")
        packages=$packages:$package
    fi
done

rm -f "$out/res-app.zip"
aapt2 compile --dir "$app/src/main/res" -o "$out/res-app.zip"
aapt2 link -o "$out/resources.ap_" -I "$framework" \
    --manifest "$app/src/main/AndroidManifest.xml" -A "$app/src/main/assets" \
    --java "$out/generated-sources/r" --extra-packages "${packages#:}" \
    --auto-add-overlay "${links[@]}" -R "$out/res-app.zip"

mkdir -p "$out/test-classes/com/android/tools"
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n" "$out/resources.ap_" "$app/src/main/AndroidManifest.xml" "$app/src/main/assets" > "$out/test-classes/com/android/tools/test_config.properties"
