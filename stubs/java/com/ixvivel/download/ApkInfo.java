package com.ixvivel.download;

/** Stand-in for the ad SDK's record of a downloaded APK (no offers here, so never filled). */
public class ApkInfo {
}
