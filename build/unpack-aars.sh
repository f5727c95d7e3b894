#!/usr/bin/env bash
# Unzips every AAR copied into $1/aar: its res and manifest into $1/aar-unpacked/<name>/ (for aapt),
# its classes.jar (and libs/*.jar) into $1/classes (this module's jar). Writes $1/aar-packages.txt.
set -euo pipefail
target=$1
out=$target/aar-unpacked
rm -rf "$out"; mkdir -p "$out" "$target/classes"
: > "$target/aar-packages.txt"
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$out/$name"
  (cd "$out/$name" && unzip -qo "$aar")
  for jar in "$out/$name"/classes.jar "$out/$name"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -qo "$jar")
  done
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/$name/AndroidManifest.xml" | head -1 >> "$target/aar-packages.txt"
done
# Debian's aapt (Android 10) knows no <id name=".."/> tag in values: write it the older way.
find "$out" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
