#!/usr/bin/env bash
# Compiles the app's resources with the unpacked AARs' resources (Debian's aapt):
# writes R.java for the app and for each AAR package, and the resource apk Robolectric loads.
set -euo pipefail
base="$1"; target="$2"
aars="$target/aars"; gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/classes"
# Unpack each AAR once: its classes (and libs) go into target/classes, its res/ to aapt below.
for aar in "$target"/aar-files/*.aar; do
  dir="$aars/$(basename "$aar" .aar)"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
  done
done
args=(-S "$base/src/main/res")
packages=com.google.android.gms
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$gen" --extra-packages "$packages" "${args[@]}" "${assets[@]}" \
  -F "$target/resources.ap_"
