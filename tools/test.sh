#!/usr/bin/env bash
# Builds the app and runs all tests on a clean checkout.
set -euo pipefail
cd "$(dirname "$0")/.."
tools/setup.sh
mvn -B test "$@"
