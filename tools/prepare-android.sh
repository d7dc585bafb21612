#!/usr/bin/env bash
# Unpack the AARs that Maven copied to target/aar-files/{main,test}, put their classes on the
# class path (by unzipping classes.jar into target/classes or target/test-classes) and run aapt
# over the app's res + every AAR's res: R.java for the app and every AAR package, plus the
# resources APK that Robolectric's binary resources mode loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.galvobex.news
HAND_KEPT_R=" androidx.recyclerview "   # packages whose R.java is committed source, not generated

command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || { echo "run tools/setup.sh (needs aapt, android-framework-res)" >&2; exit 1; }
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

res_args=() ; pkgs=()
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aars/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11 = some pattern matched nothing
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
    rm -f "$dest/META-INF/MANIFEST.MF" "$dest/module-info.class"
    [ $kind = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ]; then
      # aapt v1 predates AAPT2's <id name="x"/> shorthand: rewrite it as <item type="id" name="x"/>
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$d/res")
    fi
    if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
      case "$HAND_KEPT_R" in *" $pkg "*) ;; *) pkgs+=("$pkg");; esac
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"
echo "aapt: R for $APP_PKG + ${#pkgs[@]} AAR packages"
