/*
 * Base activity that passes its resume, pause and destroy events on to registered listeners and
 * reports pause and resume to an analytics agent. The listener list is guarded by synchronizing on
 * the list itself, so a registration from another thread cannot interleave with a dispatch loop.
 * It also offers small helpers for showing a short toast and hiding the soft keyboard.
 */
package com.seldetia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

public class UMengActivity extends Activity {
        InputMethodManager inputMethodManager;
        /**
         * Registration order is dispatch order. Nothing removes entries, and a listener added
         * twice is called twice.
         */
        private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

        public final void addListener(LifecycleListener listener) {
                synchronized(this.listeners) {
                        this.listeners.add(listener);
                }
        }

        public final void showToast(String message) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }

        public final UMengActivity getActivity() {
                return this;
        }

        /**
         * Returns false until onCreate has fetched the input method manager, or while no view has
         * focus.
         */
        public final boolean hideKeyboard() {
                // HIDE_NOT_ALWAYS asks the input method to keep the keyboard up if the user opened
                // it explicitly.
                return this.inputMethodManager == null || this.getCurrentFocus() == null?false:this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // Fetched before super.onCreate, so hideKeyboard can already use it while creation
                // runs.
                this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                super.onCreate(savedInstanceState);
        }

        @Override
        protected void onDestroy() {
                // Listeners hear about destruction before super.onDestroy runs. In pause and
                // resume they run after the super call.
                synchronized(this.listeners) {
                        // The size is captured once. A listener that registers another from inside
                        // its callback, which is possible on the same thread because the lock is
                        // reentrant, does not reach the new one in this pass.
                        int size = this.listeners.size();

                        for(int i = 0; i < size; ++i) {
                                this.listeners.get(i).onDestroy();
                        }
                }

                super.onDestroy();
        }

        @Override
        protected void onPause() {
                super.onPause();
                synchronized(this.listeners) {
                        int size = this.listeners.size();

                        for(int i = 0; i < size; ++i) {
                                this.listeners.get(i).onPause();
                        }
                }

                // The analytics agent is told only after every listener has run.
                com.analytics.agent.StatsAgent.onPause(this);
        }

        @Override
        protected void onResume() {
                super.onResume();
                synchronized(this.listeners) {
                        int size = this.listeners.size();

                        for(int i = 0; i < size; ++i) {
                                this.listeners.get(i).onResume();
                        }
                }

                com.analytics.agent.StatsAgent.onResume(this);
        }
}
