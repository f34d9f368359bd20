#!/usr/bin/env bash
# Links the app's res with the unpacked AARs' res using Debian's aapt2 (against framework-res.apk),
# giving the resources APK Robolectric loads, the app's R.java (final ids) and, for every library
# package, an R.java holding only the names in that library's R.txt, with the app's ids.
# usage: aapt.sh <AndroidManifest.xml> <app res dir> <dir of unpacked AARs> <out .ap_ file> <R.java out dir> <assets dir>
set -euo pipefail
MANIFEST=$1; APP_RES=$2; AARS=$3; OUT_APK=$4; R_DIR=$5; ASSETS=$6
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt2 >/dev/null || { echo "aapt2 not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }
WORK=$(dirname "$OUT_APK")/aapt2-compiled
rm -rf "$R_DIR"; mkdir -p "$WORK" "$R_DIR"
overlays=(); libs=()
for d in "$AARS"/*/; do
  d=${d%/}; name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$WORK/$name.zip" ] || aapt2 compile --dir "$d/res" -o "$WORK/$name.zip"
    overlays+=(-R "$WORK/$name.zip")
  fi
  [ -s "$d/R.txt" ] && libs+=("$d")
done
rm -f "$WORK/app.zip"
aapt2 compile --dir "$APP_RES" -o "$WORK/app.zip"
# libraries first, the app last: with overlay semantics the last definition wins
aapt2 link -o "$OUT_APK" -I "$FRAMEWORK" --manifest "$MANIFEST" -A "$ASSETS" \
  "${overlays[@]}" -R "$WORK/app.zip" --auto-add-overlay \
  --java "$R_DIR" --output-text-symbols "$WORK/R.txt"
for d in "${libs[@]}"; do
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  out="$R_DIR/${pkg//.//}/R.java"
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { want[$2 " " $3] = 1; next }
    ($2 " " $3) in want {
      type = $2; name = $3; $1 = $2 = $3 = ""; val = substr($0, 4)
      if (!(type in body)) order[++n] = type
      body[type] = body[type] "    public static " (val ~ /^\{/ ? "int[]" : "int") " " name " = " val ";\n"
    }
    END {
      print "package " pkg ";\npublic final class R {"
      for (i = 1; i <= n; i++) print "  public static final class " order[i] " {\n" body[order[i]] "  }"
      print "}"
    }' "$d/R.txt" "$WORK/R.txt" > "$out"
done
