package com.zalrorix.gaoduanbao.ui.activity;

/**
 * Hosts the pages that share what they show (news, goods, shops, shared web pages): a DetailActivity,
 * so a BaseShareActivity with its share dialog.
 */
public class DetailShareActivity extends DetailActivity {
}
