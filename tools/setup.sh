#!/usr/bin/env bash
# Installs what a fresh machine lacks for the build: Debian's aapt and framework resources, and the npm packages.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
[ -d node_modules/@capacitor/android ] || npm ci --no-audit --no-fund >/dev/null
