#!/usr/bin/env bash
# Unpacks each AAR that the root pom copied to target/aars, makes R.java for the app and every
# library package with Debian's aapt, and writes the file that tells Robolectric where the
# resources and the manifest are. Called by pom.xml in the initialize phase.
set -euo pipefail
root="$(cd "$(dirname "$0")" && pwd)"
aars="$root/target/aars"
gen="$root/target/generated/aapt"
rm -rf "$gen" && mkdir -p "$gen"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] || (cd "$dir" && printf 'UEsFBgAAAAAAAAAAAAAAAAAAAAAAAA==' | base64 -d > classes.jar)
  if [ -d "$dir/res" ]; then
    # aapt 1 knows neither <id name=".."/> nor android:lStar (API 31).
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$root/target/resources.ap_" --extra-packages "$extra"
# The app's own R.java is the first commit's, under src/main/java; public.xml keeps its ids.
rm -rf "$gen/cn/evlador/app"
mkdir -p "$root/target/test-config/com/android/tools"
cat > "$root/target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=cn.evlador.zibtype
PROPS
