package com.zalnoza.app.ui.screens.books

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Book
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.TextSecondaryLight

/** Bottom bar of BookDetailScreen: the effective price (the list price struck through on a discount) and the way to order. */
@Composable
internal fun OrderSection(book: Book, onNavigateToOrder: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text("₹${book.getEffectivePrice().toInt()}", color = CairoOrange, fontWeight = FontWeight.Bold, fontSize = 22.sp)
            if (book.hasDiscount) {
                Text("₹${book.price.toInt()}", color = TextSecondaryLight, textDecoration = TextDecoration.LineThrough, fontSize = 13.sp)
            }
        }
        Button(
            onClick = { onNavigateToOrder(book.id) },
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = CairoNavy)
        ) {
            Text("Order Now")
        }
    }
}

@Composable
internal fun BookHeaderContent(book: Book) {
    Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Cover placeholder: the cover image is not fetched.
        Box(
            modifier = Modifier.size(80.dp, 110.dp).background(CairoNavy, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Book, contentDescription = "Cover", tint = Color.White, modifier = Modifier.size(40.dp))
        }
        Column(modifier = Modifier.padding(start = 16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(book.title, fontWeight = FontWeight.Bold, fontSize = 18.sp)
            Text("by ${book.author}", color = TextSecondaryLight)
            Text(book.categoryName, color = CairoNavy, fontSize = 12.sp)
            Text(
                if (book.inStock) "In stock (${book.stockCount} copies)" else "Out of stock",
                color = if (book.inStock) SuccessGreen else ErrorRed,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
internal fun BookDescriptionContent(book: Book) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("About this Book", fontWeight = FontWeight.Bold, color = CairoNavy)
        Text(book.description)
        Text("${book.publisher} • ${book.pages} pages", color = TextSecondaryLight, fontSize = 12.sp)
    }
}
