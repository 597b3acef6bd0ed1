/*
 * Draws two tabs bound to one shared selected index, 0 or 1; clicking a tab writes its index, and
 * only the selected tab's label is bold.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

@Composable
private fun TestListTabs(selectedTab: MutableIntState, uiState: State<TestListUiState>) {
    Tab(
        selected = selectedTab.intValue == 0,
        onClick = { selectedTab.intValue = 0 },
        text = { Text(if (uiState.value.isAuthor) "명작 시험 (전체)" else "문제 풀이", fontWeight = if (selectedTab.intValue == 0) FontWeight.Bold else FontWeight.Normal) }
    )
    // The label is picked by role in order: the super-admin flag wins over the author flag,
    // otherwise the default label shows.
    Tab(
        selected = selectedTab.intValue == 1,
        onClick = { selectedTab.intValue = 1 },
        text = { Text(if (uiState.value.isSuperAdmin) "회원 결과 관리" else if (uiState.value.isAuthor) "등록한 문제" else "나의 채점 기록", fontWeight = if (selectedTab.intValue == 1) FontWeight.Bold else FontWeight.Normal) }
    )
}
