#!/bin/bash
set -e
cd "$(dirname "$0")"
out=target/generated-sources/r
mkdir -p "$out" target/classes
res=(-S src/main/res)
pkgs=()
# unpack each AAR again whenever it changed (a new version), keeping a copy beside it to compare
for f in target/aar/*.aar; do d=target/aar/$(basename "$f" .aar); cmp -s "$f" "$d.stamp" || { rm -rf "$d"; unzip -qo "$f" -d "$d"; cp "$f" "$d.stamp"; }; done
# aapt (v1) reads the older resource syntax: rewrite the two newer forms that the libraries use
find target/aar -path '*/res/values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
find target/aar -path '*/res/*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
for d in target/aar/*/; do
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -qo "../../$d/classes.jar" -x META-INF/MANIFEST.MF 2>/dev/null || [ $? -eq 11 ])
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F target/resources.ap_
