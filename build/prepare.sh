#!/usr/bin/env bash
# Before the app module compiles: links each source file of src/main/java that build/excluded.txt
# does not name into target/src, makes the R classes with Debian's aapt from src/main/res and the
# AARs' res, and writes the file that points Robolectric at the resources, manifest and assets.
set -euo pipefail
root=$(cd "$1" && pwd); target=$2
src=$root/src/main/java
rm -rf "$target/src" "$target/generated-sources/r"
mkdir -p "$target/src" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

sed 's/\s*#.*$//; s/\s*$//' "$root/build/excluded.txt" | grep -v '^$' | sort -u > "$target/excluded.sorted" || true
(cd "$src" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - "$target/excluded.sorted" > "$target/included.txt"
while read -r f; do
  mkdir -p "$target/src/$(dirname "$f")"
  ln -s "$src/$f" "$target/src/$f"
done < "$target/included.txt"

aars=$root/aars/target
res_args=(-S "$root/src/main/res")
for d in "$aars"/aar-unpacked/*/res; do [ -d "$d" ] && res_args+=(-S "$d"); done
own=com.garlerel.yxsmarteducation:com.garlerel.baseprojectframelibrary:com.garlerel.image:com.garlerel.pushsdk:org.litepal:com.jaeger.library
extra=$own:$(grep -v '^$' "$aars/aar-packages.txt" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -A "$root/src/main/assets" -F "$target/app.ap_" --extra-packages "$extra"
# Manifest.java of yxsmarteducation is the app's own file: keep only the R classes.
find "$target/generated-sources/r" -name Manifest.java -delete

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
PROPS
