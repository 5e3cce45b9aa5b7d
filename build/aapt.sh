#!/usr/bin/env bash
# Unpacks the aars that Maven copied to target/aar-files, makes the resource package and every R
# class with Debian's aapt 1, puts the aars' classes.jar on the class path (target/classes; the
# test-only aars in target/test-classes) and writes Robolectric's test_config.properties. Run by Maven in generate-sources (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
AARS=$T/aars
APP_PACKAGE=com.alnovia.tuscombispassenger
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$AARS" "$T/aar-res" "$T/generated-sources/aapt"
for aar in "$T"/aar-files/*.aar; do
    mkdir -p "$AARS"
    unzip -qo "$aar" -d "$AARS/$(basename "$aar" .aar)"
done
mkdir -p "$T/aar-res" "$T/generated-sources/aapt" "$T/classes" "$T/test-classes/com/android/tools" src/main/assets

res_args=(-S src/main/res)
packages=()
for dir in "$AARS"/*/; do
    name=$(basename "$dir")
    if [ -f "$dir/classes.jar" ]; then
        case "$name" in
            monitor|espresso-idling-resource) unzip -qo "$dir/classes.jar" -d "$T/test-classes" ;;
            *) unzip -qo "$dir/classes.jar" -d "$T/classes" ;;
        esac
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    # aapt 1 accepts what aapt 2 wrote after three rewrites of a copy of the res folder
    cp -r "$dir/res" "$T/aar-res/$name"
    find "$T/aar-res/$name" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$T/aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$T/aar-res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PACKAGE
EOF
