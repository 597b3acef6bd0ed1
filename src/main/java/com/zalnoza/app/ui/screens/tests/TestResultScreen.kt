package com.zalnoza.app.ui.screens.tests

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.theme.backgroundLight
import com.zalnoza.app.ui.theme.cardBorder
import com.zalnoza.app.ui.theme.cairoNavy
import com.zalnoza.app.ui.theme.errorRed
import com.zalnoza.app.ui.theme.successGreen
import com.zalnoza.app.ui.theme.textPrimaryLight
import com.zalnoza.app.ui.theme.textSecondaryLight

@Composable
fun TestResultScreen(
    result: TestResult,
    questions: List<Question>,
    userAnswers: Map<String, String>,
    onNavigateBack: () -> Unit,
    onRetakeTest: (String) -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("نتيجة الاختبار", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The close icon calls the same onNavigateBack that is also passed into
                        // the result content.
                        Icon(Icons.Default.Close, contentDescription = "إنهاء")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = cairoNavy,
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White,
                )
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(backgroundLight),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // This runs in the LazyColumn's item-building scope rather than a composable context,
            // so the result content is added as lazy items.
            testResultContent(
                questions = questions,
                result = result,
                onNavigateBack = onNavigateBack,
                onRetakeTest = onRetakeTest,
                userAnswers = userAnswers
            )
        }
    }
}

@Composable
fun ReviewOptionRow(label: String, text: String, correctOption: String, userChosenOption: String?) {
    // Labels match case-insensitively, so "a" and "A" count as the same option. A null
    // userChosenOption (an unanswered question) never equals a label, so only the correct row is
    // highlighted.
    val isCorrect = label.equals(correctOption, ignoreCase = true)
    val isUserSelected = label.equals(userChosenOption, ignoreCase = true)
    
    // Correctness is checked before selection. When the user picked the right option, that row
    // shows green, never red.
    val containerColor = when {
        isCorrect -> successGreen.copy(alpha = 0.12f)
        isUserSelected && !isCorrect -> errorRed.copy(alpha = 0.12f)
        else -> Color.Transparent
    }
    
    val shape = RoundedCornerShape(6.dp)

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        shape = shape,
        color = containerColor
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Circle with the option label
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(
                        when {
                            // Uses the same correct-first order as the row background. A
                            // selected-and-correct label gets the green circle.
                            isCorrect -> successGreen
                            isUserSelected -> errorRed
                            else -> cardBorder
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // Coloured circles get white text for contrast. Only plain rows use the primary
                // text colour on the border-coloured circle.
                Text(
                    text = label,
                    color = if (isCorrect || isUserSelected) Color.White else textPrimaryLight,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = text,
                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                color = when {
                    // Uses the same precedence as the circle, so the label and its text always
                    // share one colour.
                    isCorrect -> successGreen
                    isUserSelected -> errorRed
                    else -> textPrimaryLight
                },
                fontWeight = if (isCorrect || isUserSelected) FontWeight.Bold else FontWeight.Normal
            )

            // At most one icon per row: a check for the correct option, and a cross only for a
            // wrong user choice. Other rows get no icon, and the text's weight(1f) takes the freed
            // width.
            if (isCorrect) {
                Icon(
                    Icons.Default.CheckCircle,
                    contentDescription = "Correct",
                    tint = successGreen,
                    modifier = Modifier.size(16.dp)
                )
            } else if (isUserSelected) {
                Icon(
                    Icons.Default.Cancel,
                    contentDescription = "Wrong",
                    tint = errorRed,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
}

@Composable
fun ScoreStatBadge(title: String, value: String, color: Color) {
    // Shows the value above its title, both centred in the column.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(text = title, color = textSecondaryLight, fontSize = 11.sp)
    }
}
