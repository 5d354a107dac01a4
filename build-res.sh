#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs, links the app's and the AARs' resources with
# Debian's aapt (v1) into R classes and a resources apk, and points Robolectric at them.
# Usage: build-res.sh <app package> <framework-res.apk>
set -euo pipefail
app="$1"; framework="$2"
t=target; aars=$t/aars; rdir=$t/generated-sources/r
mkdir -p "$aars" "$t/classes" "$rdir" "$t/merged-assets" "$t/test-classes/com/android/tools"

unz() {
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2" "${@:3}" || [ $? -eq 11 ]
  else (cd "$2" && jar xf "$(realpath "$OLDPWD/$1")" && rm -rf META-INF); fi
}

# 1-3. Unpack each AAR once, patch its res for aapt v1, and put its classes on the class path.
for f in "$t"/aar-files/*.aar; do
  d=$aars/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d"; unz "$f" "$d"
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*/values*' -exec perl -pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g; s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unz "$j" "$t/classes" -x 'META-INF/*'; fi
  done
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$t/merged-assets/"; fi
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$t/merged-assets/"; fi

# 4. Robolectric reads only these keys.
root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=$app
EOF

# 5. aapt, skipped when nothing changed.
stamp=$t/res.stamp
sum=$( (cat "$0" src/main/AndroidManifest.xml; { find src/main/res src/main/assets "$t/aar-files" -type f 2>/dev/null || true; } | sort | xargs cat) | md5sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -f "$t/resources.ap_" ]; then
  echo "[build-res] up to date"; exit 0
fi
res_args=(-S src/main/res)
for d in "$aars"/*/; do if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi; done
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A "$t/merged-assets" \
  -I "$framework" -J "$rdir" -F "$t/resources.ap_"

# 6. The app's R: inner classes not final, so that each library's R can extend them.
appr=$rdir/${app//.//}/R.java
perl -pi -e 's/public static final class (\w+) \{/public static class $1 {/' "$appr"
kinds=$(grep -o 'public static class \w\+' "$appr" | awk '{print $4}')
for d in "$aars"/*/; do
  if [ ! -f "$d/AndroidManifest.xml" ]; then continue; fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -z "$pkg" ] || [ "$pkg" = "$app" ] || [ -f "$rdir/${pkg//.//}/R.java" ]; then continue; fi
  out=$rdir/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends $app.R.$k {}"; done
    echo "}"; } > "$out"
done

echo "$sum" > "$stamp"
echo "[build-res] linked"
