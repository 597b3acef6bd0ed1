/*
 * Keeps an in-memory catalog of mock tests, their questions and submitted results, and syncs it
 * with the remote API client in the background. The catalog starts with four built-in tests, and a
 * one-time fetch at construction merges remote tests into it by id. Every reader returns a flow
 * derived from the shared state, so collectors see later merges, additions and deletions. Access
 * to a test comes from its free flag, a successful payment for it, or a batch enrollment. Only
 * with access are full questions loaded; otherwise callers get the built-in set with the
 * explanation replaced.
 */
package com.zalnoza.app.data.repository

import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.TestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each method calls the provider lambdas at the point of use, so no other repository is resolved
 * when this one is built. The defaults are the same-named top-level providers of this package.
 */
class TestRepository(
    private val paymentRepoProvider: () -> PaymentRepository = com.zalnoza.app.data.repository.paymentRepoProvider,
    private val batchRepoProvider: () -> BatchRepository = com.zalnoza.app.data.repository.batchRepoProvider,
    private val authRepoProvider: () -> AuthRepository = com.zalnoza.app.data.repository.authRepoProvider
) {
    /**
     * Work launched here runs apart from the caller's coroutine. Callers return before these
     * network calls finish, and the calls' outcomes are not reported back to them.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    // Bihar Police, SSC & Railway mock tests state
    private val localTests = MutableStateFlow<List<TestModel>>(createInitialMockTests())
    
    // Questions map: TestId -> List<Question>
    internal val localQuestions = mutableMapOf<String, List<Question>>(
        "test_bihar_police_01" to createBiharPoliceQuestions("test_bihar_police_01"),
        "test_bihar_driver_01" to createBiharDriverQuestions("test_bihar_driver_01"),
        "test_ssc_railway_01" to createSscRailwayQuestions("test_ssc_railway_01"),
        "test_bihar_police_02" to createBiharPoliceQuestions("test_bihar_police_02")
    )

    // Test Results state: List of history of results
    private val localResults = MutableStateFlow<List<TestResult>>(emptyList())

    /**
     * Runs once per instance. Because the sync is launched rather than awaited, the constructor
     * returns at once with only the built-in tests, and collectors get remote tests in a later
     * emission.
     */
    init {
        // Background sync of tests from the web API; remote tests replace local ones with the same id
        scope.launch {
            // A failed fetch is ignored, because only onSuccess is handled, so the built-in
            // catalog stays as it is.
            val result = HostingerApiClient.fetchTests()
            result.onSuccess { remoteTests ->
                if (remoteTests.isNotEmpty()) {
                    // update() retries on a concurrent addTest/deleteTest, so that change is kept.
                    localTests.update { current ->
                        val updatedList = current.toMutableList()
                        // Matching ids are replaced in place and new ones are appended. For
                        // example, current [a, b] and remote [b', c] give [a, b', c]. If the
                        // remote list repeats an id, the later entry overwrites the earlier one.
                        remoteTests.forEach { remote ->
                            val index = updatedList.indexOfFirst { it.id == remote.id }
                            if (index >= 0) {
                                updatedList[index] = remote
                            } else {
                                updatedList.add(remote)
                            }
                        }
                        // update may run this lambda more than once under contention, so the list
                        // is rebuilt from `current` each time and not from an earlier snapshot.
                        updatedList
                    }
                }
            }
        }
    }

    /**
     * The filter is a case-insensitive substring match on categoryName, not an exact match. For
     * example, "bihar police" matches both "Bihar Police" tests and the "Bihar Police Driver"
     * test. A null category returns the whole catalog.
     */
    fun getTests(categoryId: String? = null): Flow<List<TestModel>> {
        return localTests.map { tests ->
            if (categoryId != null) {
                tests.filter { it.categoryName.contains(categoryId, ignoreCase = true) }
            } else {
                tests
            }
        }
    }

    /**
     * Emits null while no test has this id. It re-emits on every catalog change, even when this
     * test did not change.
     */
    fun getTestById(testId: String): Flow<TestModel?> {
        return localTests.map { tests ->
            tests.find { it.id == testId }
        }
    }

    /**
     * combine emits only after all three sources have emitted at least once, then again whenever
     * any of them changes. An id missing from the catalog counts as not free.
     */
    fun hasTestAccess(testId: String, userId: String): Flow<Boolean> {
        val testFlow = getTestById(testId)
        // The payment and enrollment flows are obtained once, when the combined flow is built, and
        // not on each emission.
        val payFlow = paymentRepoProvider().getUserPayments(userId)
        val enrollFlow = batchRepoProvider().hasAccess(userId, "test", testId)
        return testFlow.combine(payFlow) { test, payments ->
            val isFree = test?.isFree ?: false
            val isPaid = payments.any {
                // A payment counts only if it belongs to this user, has status "success" in any
                // letter case, and names this test as its item. Pending or failed payments grant
                // nothing.
                it.userId == userId && it.status.equals("success", ignoreCase = true) && it.itemId == testId
            }
            // For example, a paid test with one "SUCCESS" payment for its id yields true here, so
            // enrollment is not needed.
            isFree || isPaid
        }.combine(enrollFlow) { hasPurchase, enrolled ->
            hasPurchase || enrolled
        }
    }

    /**
     * Returns a StateFlow that starts as an empty list and is set once by a background job. The
     * free flag is read from the current catalog only once, so later catalog changes do not re-run
     * this check. Collectors cannot tell "still loading" from "no questions", and an empty result
     * causes no second emission.
     */
    fun getQuestions(testId: String, userId: String? = null): Flow<List<Question>> {
        // An id not found in the catalog counts as not free and goes through the payment and
        // enrollment checks.
        val test = localTests.value.find { it.id == testId }
        val isFree = test?.isFree ?: false
        
        val state: MutableStateFlow<List<Question>> = MutableStateFlow(emptyList())
        
        scope.launch {
            // Free tests skip all lookups. A paid test with a null userId always falls to the
            // preview branch.
            val hasAccess = if (isFree) {
                true
            } else if (userId != null) {
                // first() suspends until each flow emits, then uses that single snapshot. Unlike
                // hasTestAccess, this check does not compare the payment's userId.
                val payments = paymentRepoProvider().getUserPayments(userId).first()
                val isPaid = payments.any { it.status.equals("success", ignoreCase = true) && it.itemId == testId }
                val enrolled = batchRepoProvider().hasAccess(userId, "test", testId).first()
                isPaid || enrolled
            } else {
                false
            }

            if (hasAccess) {
                // Questions are requested remotely only after access is granted.
                val result = HostingerApiClient.fetchQuestions(testId)
                result.onSuccess { remoteQuestions ->
                    if (remoteQuestions.isNotEmpty()) {
                        state.value = remoteQuestions
                    } else {
                        state.value = localQuestions[testId] ?: emptyList()
                    }
                }.onFailure {
                    state.value = localQuestions[testId] ?: emptyList()
                }
            } else {
                // Return questions stripped of explanation and solution for preview
                val previewQuestions = localQuestions[testId]?.map { q ->
                    q.copy(explanation = "Solution and Detailed Explanation is locked for enrolled students.")
                } ?: emptyList()
                state.value = previewQuestions
            }
        }
        // Callers get a read-only view, so only the job launched above can set the value.
        return state.asStateFlow()
    }

    /**
     * Builds a payment for the test at its listed price and records it. It grants an enrollment
     * only when status is success. It returns Result.success with the payment whatever the status
     * is.
     */
    suspend fun unlockTest(
        test: TestModel,
        userId: String,
        userEmail: String,
        gateway: String = "razorpay",
        status: String = "success"
    ): Result<Payment> {
        // The transaction id joins the current time in milliseconds with a random number from 1000
        // to 9999 inclusive, for example "txn_<millis>_4821".
        val txnId = "txn_${System.currentTimeMillis()}_${(1000..9999).random()}"
        val payment = Payment(
            id = "pay_${System.currentTimeMillis()}",
            userId = userId,
            userEmail = userEmail,
            itemType = "test",
            itemId = test.id,
            itemTitle = test.title,
            amount = test.price,
            gateway = gateway,
            transactionId = txnId,
            status = status,
            notes = "Test Series Unlock: ${test.title}",
            createdAt = System.currentTimeMillis()
        )
        
        // The local record is awaited first. The remote upload is launched without waiting, so its
        // outcome does not affect the returned result.
        paymentRepoProvider().recordPayment(payment)
        scope.launch {
            HostingerApiClient.recordPayment(payment)
        }
        
        // Automatically grant test access
        if (status.equals("success", ignoreCase = true)) {
            val enrollment = Enrollment(
                id = "enr_test_${System.currentTimeMillis()}",
                userId = userId,
                userEmail = userEmail,
                resourceType = "test",
                resourceId = test.id,
                resourceTitle = test.title,
                grantedBy = "online_purchase",
                expiresAt = 0L
            )
            // The enrollment uses resource type "test" and the test id. These are the same values
            // that hasTestAccess and getQuestions pass to batchRepoProvider().hasAccess.
            batchRepoProvider().grantAccess(enrollment)
        }
        
        return Result.success(payment)
    }

    /**
     * Results are kept newest first: submitting r1 and then r2 gives [r2, r1]. The remote
     * submission is launched and not awaited, so the method always returns success.
     */
    suspend fun submitTestResult(result: TestResult): Result<Unit> {
        // Add to local state
        val current = localResults.value.toMutableList()
        current.add(0, result)
        localResults.value = current

        scope.launch {
            HostingerApiClient.submitTestResult(result)
        }
        return Result.success(Unit)
    }

    /**
     * Returns only this user's results, in the stored newest-first order, and re-emits whenever
     * any result is submitted.
     */
    fun getTestResults(userId: String): Flow<List<TestResult>> {
        return localResults.map { results ->
            results.filter { it.userId == userId }
        }
    }

    /**
     * New tests are placed first in the catalog. Ids are not deduplicated, so re-adding an
     * existing id keeps both entries, and getTestById then finds the new one because find returns
     * the first match.
     */
    fun addTest(test: TestModel) {
        localTests.update { listOf(test) + it }
    }

    /**
     * Removes every entry with this id from the catalog. Built-in questions stored under the id
     * stay in localQuestions.
     */
    fun deleteTest(testId: String) {
        localTests.update { tests -> tests.filterNot { it.id == testId } }
    }

    /**
     * Builds the four seed tests; the first two are free and the last two are paid. Their ids are
     * the same keys used in localQuestions, so each seed test has built-in questions to fall back
     * on.
     */
    private fun createInitialMockTests(): List<TestModel> {
        return listOf(
            TestModel(
                id = "test_bihar_police_01",
                title = "Bihar Police Constable - Full Mock Test 01",
                description = "2026 भर्ती परीक्षा हेतु 100% नवीनतम पाठ्यक्रम पर आधारित पूर्ण मॉक टेस्ट (सामान्य अध्ययन, बिहार सामान्य ज्ञान, विज्ञान, हिंदी एवं गणित)।",
                categoryName = "Bihar Police",
                durationMinutes = 60,
                questionCount = 50,
                totalMarks = 20,
                marksPerQuestion = 0.5,
                negativeMarkingPerQuestion = 2.0,
                attemptLimit = 25,
                isFree = true
            ),
            TestModel(
                id = "test_bihar_driver_01",
                title = "Bihar Police Driver Trade & Traffic Rules Test",
                description = "मोटर वाहन अधिनियम 2019, सड़क सुरक्षा संकेत, ट्रैफिक नियम एवं वाहन इंजन तकनीक से संबंधित अति-महत्वपूर्ण प्रश्न।",
                categoryName = "Bihar Police Driver",
                durationMinutes = 45,
                questionCount = 40,
                totalMarks = 16,
                marksPerQuestion = 0.5,
                negativeMarkingPerQuestion = 2.0,
                attemptLimit = 20,
                isFree = true
            ),
            TestModel(
                id = "test_ssc_railway_01",
                title = "SSC GD & Railway RPF General Studies Practice Test",
                description = "इतिहास, भूगोल, भारतीय संविधान, अर्थव्यवस्था और सामान्य विज्ञान का उच्च स्तरीय अभ्यास सेट।",
                categoryName = "SSC & Railway",
                durationMinutes = 45,
                questionCount = 40,
                totalMarks = 16,
                marksPerQuestion = 0.5,
                negativeMarkingPerQuestion = 2.0,
                attemptLimit = 20,
                isFree = false
            ),
            TestModel(
                id = "test_bihar_police_02",
                title = "Bihar Police SI Special General Knowledge Test 02",
                description = "दरोगा प्रारंभिक परीक्षा के लिए विशेष रूप से तैयार किया गया मानक प्रश्न-पत्र।",
                categoryName = "Bihar Police",
                durationMinutes = 60,
                questionCount = 50,
                totalMarks = 25,
                marksPerQuestion = 0.5,
                negativeMarkingPerQuestion = 2.0,
                attemptLimit = 25,
                isFree = false
            )
        )
    }

    /**
     * Builds the questions for both police test ids. Question ids take the form "<testId>_q<n>",
     * so both tests hold the same eight questions under different ids. correctOption holds the
     * letter of the matching option field.
     */
    internal fun createBiharPoliceQuestions(testId: String): List<Question> {
        return listOf(
            Question(
                id = "${testId}_q1",
                testId = testId,
                questionText = "बिहार का स्थापना दिवस किस तिथि को मनाया जाता है?",
                optionA = "22 जनवरी",
                optionB = "22 मार्च",
                optionC = "15 अगस्त",
                optionD = "1 मई",
                correctOption = "B",
                explanation = "22 मार्च 1912 को बंगाल प्रेसीडेंसी से अलग होकर बिहार एक नए प्रांत के रूप में अस्तित्व में आया था, इसलिए प्रतिवर्ष 22 मार्च को बिहार दिवस मनाया जाता है।",
                order = 1
            ),
            Question(
                id = "${testId}_q2",
                testId = testId,
                questionText = "भारतीय संविधान की किस अनुसूची में संघ और राज्यों के बीच शक्तियों का विभाजन वर्णित है?",
                optionA = "पांचवीं अनुसूची",
                optionB = "छठी अनुसूची",
                optionC = "सातवीं अनुसूची",
                optionD = "आठवीं अनुसूची",
                correctOption = "C",
                explanation = "सातवीं अनुसूची में तीन सूचियाँ शामिल हैं: संघ सूची, राज्य सूची और समवर्ती सूची।",
                order = 2
            ),
            Question(
                id = "${testId}_q3",
                testId = testId,
                questionText = "मानव शरीर में रक्त का शुद्धिकरण (Filtration) किस अंग में होता है?",
                optionA = "हृदय (Heart)",
                optionB = "फेफड़ा (Lungs)",
                optionC = "वृक्क (Kidney)",
                optionD = "यकृत (Liver)",
                correctOption = "C",
                explanation = "वृक्क (Kidney) रक्त में से यूरिया, अतिरिक्त लवण और विषैले पदार्थों को छानकर मूत्र के रूप में बाहर करता है।",
                order = 3
            ),
            Question(
                id = "${testId}_q4",
                testId = testId,
                questionText = "'सूर्योदय' शब्द का सही संधि विच्छेद क्या है?",
                optionA = "सूर्य + दय",
                optionB = "सूर्य + उदय",
                optionC = "सूर्यो + दय",
                optionD = "सूर + उदय",
                correctOption = "B",
                explanation = "'सूर्य + उदय' गुण स्वर संधि का उदाहरण है। अ/आ + उ = ओ बनता है।",
                order = 4
            ),
            Question(
                id = "${testId}_q5",
                testId = testId,
                questionText = "चंपारण सत्याग्रह (1917) किस प्रथा के विरोध में शुरू किया गया था?",
                optionA = "रैयतवाड़ी प्रथा",
                optionB = "तिनकठिया प्रथा",
                optionC = "महालवाड़ी प्रथा",
                optionD = "जमींदारी प्रथा",
                correctOption = "B",
                explanation = "महात्मा गांधी ने बिहार के चंपारण में किसानों को नील की खेती के लिए 20 कट्ठे में से 3 कट्ठे जमीन आरक्षित करने की 'तिनकठिया प्रथा' के खिलाफ आंदोलन किया था।",
                order = 5
            ),
            Question(
                id = "${testId}_q6",
                testId = testId,
                questionText = "यदि किसी वस्तु का क्रय मूल्य ₹400 है और उसे ₹480 में बेचा जाता है, तो लाभ प्रतिशत क्या होगा?",
                optionA = "15%",
                optionB = "20%",
                optionC = "25%",
                optionD = "30%",
                correctOption = "B",
                explanation = "लाभ = 480 - 400 = ₹80. लाभ % = (80 / 400) * 100 = 20%.",
                order = 6
            ),
            Question(
                id = "${testId}_q7",
                testId = testId,
                questionText = "विटामिन 'सी' (Vitamin C) का रासायनिक नाम क्या है?",
                optionA = "थायमिन",
                optionB = "एस्कॉर्बिक एसिड",
                optionC = "रेटिनॉल",
                optionD = "कैल्सिफेरॉल",
                correctOption = "B",
                explanation = "विटामिन सी का रासायनिक नाम एस्कॉर्बिक एसिड (Ascorbic Acid) है। इसकी कमी से स्कर्वी रोग होता है।",
                order = 7
            ),
            Question(
                id = "${testId}_q8",
                testId = testId,
                questionText = "गांधी जी ने 'करो या मरो' का नारा किस आंदोलन में दिया था?",
                optionA = "असहयोग आंदोलन (1920)",
                optionB = "सविनय अवज्ञा आंदोलन (1930)",
                optionC = "भारत छोड़ो आंदोलन (1942)",
                optionD = "खिलाफत आंदोलन (1919)",
                correctOption = "C",
                explanation = "8 अगस्त 1942 को बॉम्बे के गोवालिया टैंक मैदान से भारत छोड़ो आंदोलन के दौरान महात्मा गांधी ने 'करो या मरो' (Do or Die) का ऐतिहासिक नारा दिया था।",
                order = 8
            )
        )
    }

    /**
     * Builds the built-in fallback questions for the driver test. It follows the same
     * "<testId>_q<n>" id pattern and has five questions, ordered 1 to 5.
     */
    private fun createBiharDriverQuestions(testId: String): List<Question> {
        return listOf(
            Question(
                id = "${testId}_q1",
                testId = testId,
                questionText = "मोटर वाहन अधिनियम 2019 के अनुसार बिना हेलमेट दोपहिया वाहन चलाने पर कितना जुर्माना है?",
                optionA = "₹500",
                optionB = "₹1,000 तथा 3 माह के लिए लाइसेंस निलंबन",
                optionC = "₹2,000",
                optionD = "₹100",
                correctOption = "B",
                explanation = "मोटर वाहन (संशोधन) अधिनियम 2019 के तहत धारा 194D के अनुसार बिना हेलमेट पर ₹1,000 जुर्माना और 3 माह के लिए ड्राइविंग लाइसेंस निलंबित किया जा सकता है।",
                order = 1
            ),
            Question(
                id = "${testId}_q2",
                testId = testId,
                questionText = "सड़क पर उल्टा त्रिकोण (Inverted Triangle) का यातायात संकेत क्या दर्शाता है?",
                optionA = "रुकिए (Stop)",
                optionB = "रास्ता दीजिए (Give Way)",
                optionC = "प्रवेश निषेध (No Entry)",
                optionD = "गति सीमा (Speed Limit)",
                correctOption = "B",
                explanation = "उल्टा त्रिकोणीय यातायात संकेत 'रास्ता दीजिए' (Give Way / Yield) का अनिवार्य आदेशात्मक संकेत होता है।",
                order = 2
            ),
            Question(
                id = "${testId}_q3",
                testId = testId,
                questionText = "वाहन में बैटरी का मुख्य कार्य क्या होता है?",
                optionA = "टायर में हवा का दबाव बनाना",
                optionB = "इंजन शुरू करने के लिए स्टार्टर मोटर को विद्युत शक्ति देना",
                optionC = "कूलेंट का तापमान नियंत्रित करना",
                optionD = "ब्रेक लगाना",
                correctOption = "B",
                explanation = "ऑटोमोबाइल बैटरी वाहन के इग्निशन सिस्टम, स्टार्टर मोटर और शुरुआती लाइट्स को आवश्यक विद्युत ऊर्जा प्रदान करती है।",
                order = 3
            ),
            Question(
                id = "${testId}_q4",
                testId = testId,
                questionText = "जब सड़क के बीच में लगातार दो पीली रेखाएं (Double Solid Yellow Lines) हों, तो इसका क्या अर्थ है?",
                optionA = "आप ओवरटेक कर सकते हैं",
                optionB = "ओवरटेकिंग और लेन बदलना पूरी तरह प्रतिबंधित है",
                optionC = "केवल रात में यू-टर्न ले सकते हैं",
                optionD = "पार्किंग की अनुमति है",
                correctOption = "B",
                explanation = "दोहरी ठोस पीली रेखाओं का मतलब है कि दोनों दिशाओं के वाहनों के लिए लेन पार करना या ओवरटेक करना सख्त मना है।",
                order = 4
            ),
            Question(
                id = "${testId}_q5",
                testId = testId,
                questionText = "चार पहिया वाहन में ABS का पूरा नाम (Full Form) क्या है?",
                optionA = "Automatic Braking System",
                optionB = "Anti-lock Braking System",
                optionC = "Accelerated Brake Support",
                optionD = "Advanced Booster Sensor",
                correctOption = "B",
                explanation = "ABS का पूरा नाम 'Anti-lock Braking System' है, जो अचानक ब्रेक लगाने पर पहियों को लॉक (फिसलने) से बचाता है।",
                order = 5
            )
        )
    }

    /**
     * Builds the built-in fallback questions for the paid SSC and Railway test. It has three
     * questions. This is also the preview set that users without access see, with explanations
     * replaced.
     */
    private fun createSscRailwayQuestions(testId: String): List<Question> {
        return listOf(
            Question(
                id = "${testId}_q1",
                testId = testId,
                questionText = "भारतीय रेलवे का राष्ट्रीयकरण (Nationalization) किस वर्ष हुआ था?",
                optionA = "1947",
                optionB = "1950",
                optionC = "1951",
                optionD = "1956",
                correctOption = "C",
                explanation = "भारतीय रेल नेटवर्क का औपचारिक राष्ट्रीयकरण वर्ष 1951 में हुआ था।",
                order = 1
            ),
            Question(
                id = "${testId}_q2",
                testId = testId,
                questionText = "ध्वनि की तीव्रता (Sound Intensity) मापने की इकाई क्या है?",
                optionA = "डेसिबल (Decibel)",
                optionB = "हर्ट्ज़ (Hertz)",
                optionC = "पास्कल (Pascal)",
                optionD = "वाट (Watt)",
                correctOption = "A",
                explanation = "ध्वनि की तीव्रता को डेसिबल (dB) में मापा जाता है, जबकि आवृत्ति को हर्ट्ज़ (Hz) में मापा जाता है।",
                order = 2
            ),
            Question(
                id = "${testId}_q3",
                testId = testId,
                questionText = "मौलिक अधिकार (Fundamental Rights) भारतीय संविधान के किस भाग में वर्णित हैं?",
                optionA = "भाग II",
                optionB = "भाग III",
                optionC = "भाग IV",
                optionD = "भाग IVA",
                correctOption = "B",
                explanation = "संविधान के भाग III के अनुच्छेद 12 से 35 तक में 6 प्रकार के मौलिक अधिकारों का उल्लेख है।",
                order = 3
            )
        )
    }
}
