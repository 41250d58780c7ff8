#!/usr/bin/env bash
# Build step (run by pom.xml in generate-sources): puts the unpacked AARs' classes into target/classes,
# packages src/main/res with the libraries' res through Debian's aapt into target/resources.ap_ (which Robolectric
# reads), and writes R.java for the libraries' packages into target/generated-sources/r. The committed R.java of
# com.meldetro.history, com.common.picker and com.common.update are kept; aapt's copies of them are dropped.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aars $T/aar-res $T/generated-sources/r

sdirs=()
pkgs="com.common.library:com.common.policy"
for f in $T/aar-files/*.aar; do
  name=$(basename "$f" .aar); aar=$T/aars/$name
  [ -d "$aar" ] || unzip -qo "$f" -d "$aar"
  if [ ! -e "$T/aar-res/$name.done" ]; then
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    for j in "$aar"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
      rm -rf "$T/aar-res/$name" && mkdir -p "$T/aar-res/$name" && cp -r "$aar/res" "$T/aar-res/$name/"
      find "$T/aar-res/$name/res" -path '*/values*/*.xml' -exec perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<id name="([^"]*)"\s*><\/id>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g' {} +
      find "$T/aar-res/$name/res" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    touch "$T/aar-res/$name.done"
  fi
  [ -d "$T/aar-res/$name/res" ] && sdirs+=(-S "$T/aar-res/$name/res")
  p=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
  [ -d "$T/aar-res/$name/res" ] && [ -n "$p" ] && pkgs="$pkgs:$p"
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${sdirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$pkgs" \
  -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/com/meldetro/history/R.java $T/generated-sources/r/com/common/picker/R.java \
  $T/generated-sources/r/com/common/update/R.java
