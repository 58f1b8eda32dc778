#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no AAR on a class path: this unpacks each AAR that
# copy-dependencies left in target/aar, puts its classes into target/classes, and makes the R classes
# with aapt from src/main/res plus the AARs' res, for the app's packages and each AAR's package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar-x" "$T/generated-sources/r"
res_dirs=()
pkgs="com.lanvatia.commlib:com.lanvatia.nflib:com.lanvatia.poverty:com.tencent.qcloud.tuicore:com.tencent.qcloud.tuikit.tuiconversation"
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$T/classes" -x "META-INF/*" || [ $? -eq 11 ]
    fi
    touch "$dir/.done"
  fi
  # support 28 holds the same resources as androidx under the same names, in formats that clash:
  # its classes are kept and its R is made from the androidx resources.
  if [[ "$name" != com.android.support.* ]] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "com.lanvatia.wubacountry" ]; then pkgs="$pkgs:$pkg"; fi
done
stamp="$T/generated-sources/r/.stamp"
if [ -f "$stamp" ] && [ -z "$(find src/main/res src/main/assets src/main/AndroidManifest.xml tools/build-res.sh -newer "$stamp" 2>/dev/null | head -1)" ]; then
  exit 0
fi
rm -rf "$T/generated-sources/r" "$T/assets"; mkdir -p "$T/generated-sources/r" "$T/assets"
# the app's assets and the AARs' (a library's fonts, pages), as the merged app holds them
cp -r src/main/assets/. "$T/assets/"
for d in "$T"/aar-x/*/assets; do [ -d "$d" ] && cp -rn "$d/." "$T/assets/"; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$pkgs"
touch "$stamp"
