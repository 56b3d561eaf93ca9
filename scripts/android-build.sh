#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): copies the sources that are in the build,
# explodes the AARs onto the class path, relocates the plugin and SmartRefreshLayout jars,
# runs aapt for R and the resource APK, and writes Robolectric's test_config.properties.
set -euo pipefail
B=$1; FRAMEWORK=$2
ROOT=$(cd "$(dirname "$0")/.." && pwd)
JARJAR="java -cp $B/tools/jarjar-1.7.2.jar:$B/tools/lib/* org.pantsbuild.jarjar.Main"

# 1. Sources: src/main/java less the files listed in left-out.txt
rm -rf "$B/src-main"; mkdir -p "$B/src-main" "$B/classes" "$B/test-classes" "$B/generated-sources/r"
(cd "$ROOT/src/main/java" && find . -type f | sed 's|^\./||' | sort) > "$B/all-sources.txt"
grep -v '^\s*#' "${LEFT_OUT:-$ROOT/left-out.txt}" | sed 's|^src/main/java/||' | sort > "$B/left-out-sorted.txt" || true
comm -23 "$B/all-sources.txt" "$B/left-out-sorted.txt" | (cd "$ROOT/src/main/java" && xargs -r cp --parents -t "$B/src-main")

# 2. Kotlin Android Extensions plugin, relocated to the unshaded compiler's package names
PLUGIN=$B/tools/kotlin-android-extensions-relocated.jar
if [ ! -f "$PLUGIN" ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$B/tools/kae.rules"
  $JARJAR process "$B/tools/kae.rules" "$B/tools/kotlin-android-extensions-1.7.21.jar" "$PLUGIN"
fi

# 3. AARs: classes onto the class path, res and package names collected for aapt
SRL_RULES=$B/tools/srl.rules
cat > "$SRL_RULES" <<'EOF'
rule android.support.v4.view.NestedScrolling** androidx.core.view.NestedScrolling@1
rule android.support.v4.view.ViewCompat androidx.core.view.ViewCompat
rule android.support.v4.view.ViewPager androidx.viewpager.widget.ViewPager
rule android.support.v4.view.ViewPager$* androidx.viewpager.widget.ViewPager$@1
rule android.support.v4.view.PagerAdapter androidx.viewpager.widget.PagerAdapter
rule android.support.v4.view.animation.** androidx.interpolator.view.animation.@1
rule android.support.v4.widget.NestedScrollView androidx.core.widget.NestedScrollView
rule android.support.v4.widget.ListViewCompat androidx.core.widget.ListViewCompat
rule android.support.v4.content.ContextCompat androidx.core.content.ContextCompat
rule android.support.v4.graphics.ColorUtils androidx.core.graphics.ColorUtils
rule android.support.v4.app.Fragment androidx.fragment.app.Fragment
rule android.support.v4.app.FragmentActivity androidx.fragment.app.FragmentActivity
rule android.support.v4.app.FragmentManager androidx.fragment.app.FragmentManager
rule android.support.v7.widget.RecyclerView androidx.recyclerview.widget.RecyclerView
rule android.support.v7.widget.RecyclerView$* androidx.recyclerview.widget.RecyclerView$@1
rule android.support.v7.widget.LinearLayoutManager androidx.recyclerview.widget.LinearLayoutManager
rule android.support.design.widget.AppBarLayout** com.google.android.material.appbar.AppBarLayout@1
rule android.support.v4.view.ScrollingView androidx.core.view.ScrollingView
rule android.support.design.widget.CoordinatorLayout androidx.coordinatorlayout.widget.CoordinatorLayout
rule android.support.annotation.** androidx.annotation.@1
EOF
PKGS=""; RES_ARGS=()
explode() { # $1 = aar, $2 = classes dir
  local aar=$1 out=$2 name tmp
  name=$(basename "$aar" .aar); tmp=$B/aar-x/$name
  rm -rf "$tmp"; mkdir -p "$tmp"; (cd "$tmp" && unzip -qo "$aar")
  if [ -f "$tmp/classes.jar" ]; then
    if [[ $name == refresh-* ]]; then
      $JARJAR process "$SRL_RULES" "$tmp/classes.jar" "$tmp/classes-relocated.jar"
      mv "$tmp/classes-relocated.jar" "$tmp/classes.jar"
    fi
    (cd "$out" && unzip -qo "$tmp/classes.jar")
  fi
  for j in "$tmp"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && unzip -qo "$j"); done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    find "$tmp/res" -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr [^>]*name="android:[^"]*")[^>]*format="[^"]*"|\1|g' \
      -e 's|(<attr [^>]*)format="[^"]*"([^>]*name="android:[^"]*")|\1\2|g' {} +
    find "$tmp/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    RES_ARGS+=(-S "$tmp/res")
    local pkg; pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    PKGS="$PKGS:$pkg"
  fi
}
STAMP=$B/aar-x/.done
if [ ! -f "$STAMP" ] || [ -n "$(find "$B/aars" "$0" -newer "$STAMP" -name '*.aar' -o -newer "$STAMP" -name '*.sh')" ]; then
  for a in "$B"/aars/main/*.aar; do explode "$a" "$B/classes"; done
  MAIN_RES=("${RES_ARGS[@]}"); MAIN_PKGS=$PKGS
  for a in "$B"/aars/test/*.aar; do
    [ -f "$B/aars/main/$(basename "$a")" ] || explode "$a" "$B/test-classes"
  done
  RES_ARGS=("${MAIN_RES[@]}"); PKGS=$MAIN_PKGS
  printf '%s\n' "${RES_ARGS[@]}" > "$B/aar-x/res-args"; echo "$PKGS" > "$B/aar-x/pkgs"
  (cd "$B/classes" && find . -type f | sort) > "$B/aar-x/classes.list"; touch "$STAMP"
else
  mapfile -t RES_ARGS < "$B/aar-x/res-args"; PKGS=$(cat "$B/aar-x/pkgs")
  # The app's classes from the last build go, so that kotlinc sees only the sources for them
  (cd "$B/classes" && find . -type f | sort | comm -23 - "$B/aar-x/classes.list" | xargs -r rm -f)
fi

# 4. aapt: R for the app and every extra package, and the resource APK Robolectric loads
mkdir -p "$B/android"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" -A "$ROOT/src/main/assets" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$B/generated-sources/r" --extra-packages "${PKGS#:}:app.core.res:app.bridge.res:base.ui.res:com.quick.core" \
  -F "$B/android/resources.ap_"

# 5. Robolectric's pointer to the merged manifest and resources
mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/android/resources.ap_
android_custom_package=com.zalvilix.petrohpl
EOF
