#!/usr/bin/env bash
# Starts the app under Robolectric with its stand-in servers; reads bridge messages and commands on standard input.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/setup.sh
mvn -B -q test-compile >&2
exec mvn -B -q exec:exec@start
